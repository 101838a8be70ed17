/*
 * Describes an app release: version, download URL, notes, MD5, title and a force-update flag.
 */
package com.chen.dto;

import lombok.Data;

@Data
public class VersionData {
    private int version_code;
    private String version_name;
    private String download_url;
    private String version_info;
    private String md5;
    private String title;
    int isForce;//是否强制更新
}
