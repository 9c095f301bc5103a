package cn.lansatec.jni;

/**
 * STAND-IN for the liveness kit's face record (the native engine's output; not served). The app
 * only passes arrays of it on.
 */
public class FaceInfo {
}
