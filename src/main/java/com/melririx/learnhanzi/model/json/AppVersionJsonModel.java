/*
 * Jackson target for a version-check response: JsonProperty on each setter maps the keys ver_code,
 * ver_str, file and update_msg onto fields, and the error fields come from BaseJsonModel. Every
 * value is kept as a String, so a caller comparing version codes has to parse ver_Code first.
 */
package com.melririx.learnhanzi.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppVersionJsonModel extends BaseJsonModel {

    private String ver_Code;
    private String versionName;
    private String fileURL;
    private String updateMsg;
    public String getVer_Code() {
        return ver_Code;
    }

    @JsonProperty("ver_code")
    public void setVer_Code(String ver_Code) {
        this.ver_Code = ver_Code;
    }
    public String getVersionName() {
        return versionName;
    }
    @JsonProperty("ver_str")
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFileURL() {
        return fileURL;
    }
    @JsonProperty("file")
    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }
    @JsonProperty("update_msg")
    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

}
