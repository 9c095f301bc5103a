/*
 * Serializable holder of three string fields describing a file: its type, an option and a size
 * limit. The size limit is kept as text, so any numeric use needs parsing by the caller.
 */
package com.welmenix.igtb.base.bean;

import java.io.Serializable;

public class FileInfoBean implements Serializable {
    private String fileType,option,fileSizeLimit;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getFileSizeLimit() {
        return fileSizeLimit;
    }

    public void setFileSizeLimit(String fileSizeLimit) {
        this.fileSizeLimit = fileSizeLimit;
    }

    @Override
    public String toString() {
        // Lists all three fields in single quotes, printing null for any unset one.
        return "FileInfoBean{" +
                "fileType='" + fileType + '\'' +
                ", option='" + option + '\'' +
                ", fileSizeLimit='" + fileSizeLimit + '\'' +
                '}';
    }
}
