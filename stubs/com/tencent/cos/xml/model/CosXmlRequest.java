// Stand-in for the Tencent COS SDK (no registry serves it): the request a result belongs to.
package com.tencent.cos.xml.model;

public class CosXmlRequest { }
