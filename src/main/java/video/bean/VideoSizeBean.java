/*
 * Describes a recorded video for upload: the file path, its total size in bytes, and packets that
 * split it into byte ranges sharing one id. The activity fills it and turns it into JSON through
 * GsonUtil, and the JSON keys match the field names shown in the sample comment.
 */
package video.bean;

import java.util.List;

public class VideoSizeBean {


    /**
     * filePath : string
     * fileSize : 0
     * packets : [{"uuid":"string","fileOffset":0,"packetSize":0}]
     */

    private String filePath;
    private long fileSize;
    /**
     * One entry per packet, in offset order, as built by the activity's upload loop.
     */
    private List<PacketsBean> packets;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public List<PacketsBean> getPackets() {
        return packets;
    }

    public void setPackets(List<PacketsBean> packets) {
        this.packets = packets;
    }

    /**
     * One byte range of the file.
     */
    public static class PacketsBean {
        /**
         * uuid : string
         * fileOffset : 0
         * packetSize : 0
         */

        private String uuid;
        /**
         * Start of the range in bytes, equal to the packet index times packetSize.
         */
        private long fileOffset;
        private long packetSize;

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setFileOffset(long fileOffset) {
            this.fileOffset = fileOffset;
        }

        public void setPacketSize(long packetSize) {
            this.packetSize = packetSize;
        }
    }
}
