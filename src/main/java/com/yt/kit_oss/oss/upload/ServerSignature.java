/*
 * Plain holder of string fields describing an upload signature and its target bucket, endpoint,
 * object and callback, with no logic.
 */
package com.yt.kit_oss.oss.upload;

public class ServerSignature {
    public String accessKeyId;
    public String policy;
    public String signature;
    public String host;
    public String contentType;
    public String expire;
    public String bucket;
    public String endpoint;
    public String objectName;
    public String callback;
}
