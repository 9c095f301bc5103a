/*
 * Holds face detection, liveness and capture-quality settings as plain mutable fields: a detection
 * rectangle, a per-frame face limit, tracking, brightness and face-size limits, margins, head-pose
 * thresholds, feature flags and attack thresholds. Each getter returns its field, and each setter
 * overwrites it with no range check, normalisation or cross-field validation. A caller must fill
 * every value it needs before passing the object on. Unset fields keep Java defaults (false, 0,
 * 0.0f). toString prints every field in declaration order for logging.
 */
package cn.lansatec.jni;

public class FaceParam {
    //是否开启防劫持功能
    private boolean antiHijacking;

    //ROI 检测区域x
    private int   roiX;
    //ROI 检测区域y
    private int   roiY;
    //ROI 检测区域宽度
    private int   roiWidth;
    //ROI 检测区域高度
    private int   roiHeight;

    //每帧最多检测人脸数
    private int   maxFaceNumPerImg;

    //性能等级
    private int   perfmonLevel;
    //最大允许跟丢帧数
    private int   maxTrackFrameSinceLost;

    //活体检测质量评估
    private int livenessQualityOps;

    //采集质量评估
    private int qualityDetectionQualityOps;

    //攻击检测选项
    private int   attackOps;
    //是否零动作活体检测
    private boolean zeroAction;
    //是否使用严苛模式
    private boolean strictAction;

    //活体权限等级
    private int   spooflevel;

    //最小亮度
    private float minBrightness;
    //最大亮度
    private float maxBrightness;
    //人脸最小尺寸
    private float minFace;
    //人脸最大尺寸
    private float maxFace;

    //人脸左边界
    private float leftMargin;
    //人脸右边界
    private float rightMargin;
    //人脸上边界
    private float topMargin;
    //人脸下边界
    private float bottomMargin;

    //人脸头部左右旋转(偏航角 )阈值
    private float yawThres;
    //人脸头部上下旋转(俯仰角)阈值
    private float pitchThres;
    //人脸头部平行旋转(翻滚角)阈值
    private float rollThres;
    //是否开启人脸遮挡检测
    private boolean occlusion;
    //是否开启连续稳定度检查
    private boolean stable;
    //是否口罩人脸
    private boolean mask;
    //是否墨镜人脸
    private boolean sunglass;

    //光流阈值
    private float flowThres;
    //遮挡阈值
    private float occThres;

    //模糊清晰度
    private float clarityThres;
    //口罩
    private float maskThres;

    //画面边界
    private float borderThres;
    //合成人脸攻击
    private float maskAttackThres;
    //合成屏幕攻击
    private float textureThres;
    //合成屏幕3D攻击
    private float texture3dThres;
    //纸面攻击
    private float paperThres;
    //3D面具攻击
    private float mask3dThres;
    //证件攻击
    private float cardThres;


    /**
     * Returns false until setAntiHijacking is called, because the field has no initializer.
     */
    public boolean isAntiHijacking() {
        return antiHijacking;
    }

    public void setAntiHijacking(boolean antiHijacking) {
        this.antiHijacking = antiHijacking;
    }

    /**
     * roiX, roiY, roiWidth and roiHeight are read as one rectangle, but each getter returns only
     * its own field, so a caller must fetch all four.
     */
    public int getRoiX() {
        return roiX;
    }

    /**
     * The four rectangle values are set independently, and nothing here checks that they fit
     * inside a frame or that width and height are positive; setRoiWidth(-1) is stored as is.
     */
    public void setRoiX(int roiX) {
        this.roiX = roiX;
    }

    public int getRoiY() {
        return roiY;
    }

    public void setRoiY(int roiY) {
        this.roiY = roiY;
    }

    public int getRoiWidth() {
        return roiWidth;
    }

    public void setRoiWidth(int roiWidth) {
        this.roiWidth = roiWidth;
    }

    public int getRoiHeight() {
        return roiHeight;
    }

    public void setRoiHeight(int roiHeight) {
        this.roiHeight = roiHeight;
    }

    public int getMaxFaceNumPerImg() {
        return maxFaceNumPerImg;
    }

    /**
     * Any int is accepted, including 0 or a negative number; no lower bound is enforced here.
     */
    public void setMaxFaceNumPerImg(int maxFaceNumPerImg) {
        this.maxFaceNumPerImg = maxFaceNumPerImg;
    }

    public int getPerfmonLevel() {
        return perfmonLevel;
    }

    /**
     * The level is stored unchanged, and this class does not define what each level means.
     */
    public void setPerfmonLevel(int perfmonLevel) {
        this.perfmonLevel = perfmonLevel;
    }

    public int getMaxTrackFrameSinceLost() {
        return maxTrackFrameSinceLost;
    }

    /**
     * This is a count of frames, but any int is stored, including negatives.
     */
    public void setMaxTrackFrameSinceLost(int maxTrackFrameSinceLost) {
        this.maxTrackFrameSinceLost = maxTrackFrameSinceLost;
    }

    public int getLivenessQualityOps() {
        return livenessQualityOps;
    }

    /**
     * The value is stored whole; no bits are checked, masked or combined here, and the same holds
     * for qualityDetectionQualityOps and attackOps.
     */
    public void setLivenessQualityOps(int livenessQualityOps) {
        this.livenessQualityOps = livenessQualityOps;
    }

    public int getQualityDetectionQualityOps() {
        return qualityDetectionQualityOps;
    }

    public void setQualityDetectionQualityOps(int qualityDetectionQualityOps) {
        this.qualityDetectionQualityOps = qualityDetectionQualityOps;
    }

    public int getAttackOps() {
        return attackOps;
    }

    public void setAttackOps(int attackOps) {
        this.attackOps = attackOps;
    }

    public boolean isZeroAction() {
        return zeroAction;
    }

    /**
     * zeroAction and strictAction are independent flags; setting one neither clears nor forces the
     * other.
     */
    public void setZeroAction(boolean zeroAction) {
        this.zeroAction = zeroAction;
    }

    public boolean isStrictAction() {
        return strictAction;
    }

    public void setStrictAction(boolean strictAction) {
        this.strictAction = strictAction;
    }

    public int getSpooflevel() {
        return spooflevel;
    }

    /**
     * The level is stored without a range check.
     */
    public void setSpooflevel(int spooflevel) {
        this.spooflevel = spooflevel;
    }

    public float getMinBrightness() {
        return minBrightness;
    }

    /**
     * minBrightness and maxBrightness are never compared, so a minimum of 200 with a maximum of 50
     * is accepted without error.
     */
    public void setMinBrightness(float minBrightness) {
        this.minBrightness = minBrightness;
    }

    public float getMaxBrightness() {
        return maxBrightness;
    }

    public void setMaxBrightness(float maxBrightness) {
        this.maxBrightness = maxBrightness;
    }

    public float getMinFace() {
        return minFace;
    }

    /**
     * As with brightness, setMinFace(300) with maxFace at 100 is stored without complaint.
     */
    public void setMinFace(float minFace) {
        this.minFace = minFace;
    }

    public float getMaxFace() {
        return maxFace;
    }

    public void setMaxFace(float maxFace) {
        this.maxFace = maxFace;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    /**
     * The four margins are separate floats with no rule on their sign or sum.
     */
    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public float getYawThres() {
        return yawThres;
    }

    /**
     * Yaw, pitch and roll thresholds are stored as given, and their unit is not fixed by this
     * class.
     */
    public void setYawThres(float yawThres) {
        this.yawThres = yawThres;
    }

    public float getPitchThres() {
        return pitchThres;
    }

    public void setPitchThres(float pitchThres) {
        this.pitchThres = pitchThres;
    }

    public float getRollThres() {
        return rollThres;
    }

    public void setRollThres(float rollThres) {
        this.rollThres = rollThres;
    }

    public boolean isOcclusion() {
        return occlusion;
    }

    /**
     * occlusion, stable, mask and sunglass are separate flags; turning on occlusion leaves
     * occThres unchanged, so occThres must be set on its own.
     */
    public void setOcclusion(boolean occlusion) {
        this.occlusion = occlusion;
    }

    public boolean isStable() {
        return stable;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public boolean isSunglass() {
        return sunglass;
    }

    public void setSunglass(boolean sunglass) {
        this.sunglass = sunglass;
    }

    public float getFlowThres() {
        return flowThres;
    }

    /**
     * The float thresholds from here on are not clamped to any range, so NaN or negative values
     * pass through unchanged.
     */
    public void setFlowThres(float flowThres) {
        this.flowThres = flowThres;
    }

    public float getOccThres() {
        return occThres;
    }

    public void setOccThres(float occThres) {
        this.occThres = occThres;
    }

    public float getClarityThres() {
        return clarityThres;
    }

    public void setClarityThres(float clarityThres) {
        this.clarityThres = clarityThres;
    }

    public float getMaskThres() {
        return maskThres;
    }

    public void setMaskThres(float maskThres) {
        this.maskThres = maskThres;
    }

    public float getBorderThres() {
        return borderThres;
    }

    public void setBorderThres(float borderThres) {
        this.borderThres = borderThres;
    }

    public float getMaskAttackThres() {
        return maskAttackThres;
    }

    /**
     * The attack thresholds (mask, texture, 3D texture, paper, 3D mask and card) are independent
     * of one another, and changing attackOps does not touch any of them.
     */
    public void setMaskAttackThres(float maskAttackThres) {
        this.maskAttackThres = maskAttackThres;
    }

    public float getTextureThres() {
        return textureThres;
    }

    public void setTextureThres(float textureThres) {
        this.textureThres = textureThres;
    }

    public float getTexture3dThres() {
        return texture3dThres;
    }

    public void setTexture3dThres(float texture3dThres) {
        this.texture3dThres = texture3dThres;
    }

    public float getPaperThres() {
        return paperThres;
    }

    public void setPaperThres(float paperThres) {
        this.paperThres = paperThres;
    }

    public float getMask3dThres() {
        return mask3dThres;
    }

    public void setMask3dThres(float mask3dThres) {
        this.mask3dThres = mask3dThres;
    }

    public float getCardThres() {
        return cardThres;
    }

    public void setCardThres(float cardThres) {
        this.cardThres = cardThres;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order; floats print through Float.toString, so 0.5f
        // appears as 0.5, and unset values show as 0, 0.0 or false.
        return "FaceParam{" +
                "antiHijacking=" + antiHijacking +
                ", roiX=" + roiX +
                ", roiY=" + roiY +
                ", roiWidth=" + roiWidth +
                ", roiHeight=" + roiHeight +
                ", maxFaceNumPerImg=" + maxFaceNumPerImg +
                ", perfmonLevel=" + perfmonLevel +
                ", maxTrackFrameSinceLost=" + maxTrackFrameSinceLost +
                ", livenessQualityOps=" + livenessQualityOps +
                ", qualityDetectionQualityOps=" + qualityDetectionQualityOps +
                ", attackOps=" + attackOps +
                ", zeroAction=" + zeroAction +
                ", strictAction=" + strictAction +
                ", spooflevel=" + spooflevel +
                ", minBrightness=" + minBrightness +
                ", maxBrightness=" + maxBrightness +
                ", minFace=" + minFace +
                ", maxFace=" + maxFace +
                ", leftMargin=" + leftMargin +
                ", rightMargin=" + rightMargin +
                ", topMargin=" + topMargin +
                ", bottomMargin=" + bottomMargin +
                ", yawThres=" + yawThres +
                ", pitchThres=" + pitchThres +
                ", rollThres=" + rollThres +
                ", occlusion=" + occlusion +
                ", stable=" + stable +
                ", mask=" + mask +
                ", sunglass=" + sunglass +
                ", flowThres=" + flowThres +
                ", occThres=" + occThres +
                ", clarityThres=" + clarityThres +
                ", maskThres=" + maskThres +
                ", borderThres=" + borderThres +
                ", maskAttackThres=" + maskAttackThres +
                ", textureThres=" + textureThres +
                ", texture3dThres=" + texture3dThres +
                ", paperThres=" + paperThres +
                ", mask3dThres=" + mask3dThres +
                ", cardThres=" + cardThres +
                '}';
    }
}
