package com.lorvatix.mobile.sipcryptor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the secure-input kit's handle on a native cryptor context (the kit's native library
 * can't be had here): the handle names the input that SipCryptorJni keeps for it.
 */
public class SipCryptor implements Parcelable {
    private static final AtomicLong lastHandle = new AtomicLong();

    public long handle;

    private SipCryptor(long handle) {
        this.handle = handle;
    }

    public static SipCryptor createInstance() {
        return new SipCryptor(lastHandle.incrementAndGet());
    }

    public void release() {
        SipCryptorJni.inputs.remove(handle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(handle);
    }

    public static final Creator<SipCryptor> CREATOR = new Creator<SipCryptor>() {
        @Override
        public SipCryptor createFromParcel(Parcel source) {
            return new SipCryptor(source.readLong());
        }

        @Override
        public SipCryptor[] newArray(int size) {
            return new SipCryptor[size];
        }
    };
}
