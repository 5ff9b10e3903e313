/*
 * Mutable record with a name, a url, a path, two long timestamps and an enabled flag.
 */
package com.fentedex.ezlocker.base.model.bean;

public class RecordInfo {
    public String name;
    public String url;
    public String path;
    public long createdTime;
    public long updatedTime;
    public boolean enabled;
}
