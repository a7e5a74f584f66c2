/*
 * Carries an SPM value string and an integer position and implements Parcelable. writeToParcel
 * writes the value and then the position, and the Parcel constructor reads them back in that same
 * order, so the two must change together. The no-argument constructor and newSpid() leave value
 * null and position -1, while newDefaultSpid gives value "0" at position 0. toSpidContent hands
 * the object to SpidFormat.spidToString, which writes position p as the text p + 1.
 */
package com.ex.sdk.android.core.statistics.spm.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.ex.sdk.android.core.statistics.spm.format.SpidFormat;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Spid implements Parcelable, IKeepSource {
    /**
     * The Parcelable contract has Android read this static CREATOR field to rebuild Spid objects;
     * createFromParcel goes through readSpid to the Parcel constructor, and newArray goes through
     * newSpidArray.
     */
    public static final Parcelable.Creator<Spid> CREATOR = new Parcelable.Creator<Spid>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public Spid createFromParcel(Parcel parcel) {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 1001, new Class[]{Parcel.class}, Object.class);
            return dispatch.isSupported ? (Spid) dispatch.result : readSpid(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Spid[] newArray(int size) {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 1000, new Class[]{Integer.TYPE}, Object[].class);
            return dispatch.isSupported ? (Spid[]) dispatch.result : newSpidArray(size);
        }

        public Spid readSpid(Parcel parcel) {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 999, new Class[]{Parcel.class}, Spid.class);
            return dispatch.isSupported ? (Spid) dispatch.result : new Spid(parcel);
        }

        // Returns a new array of the given size, with every slot null.
        public Spid[] newSpidArray(int size) {
            return new Spid[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 marks an unset position, and SpidFormat.spidToString treats any negative value as -1.
     */
    private int position;
    private String value;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the value before the position, matching writeToParcel; the -1 set first is always
     * overwritten by readInt.
     */
    public Spid(Parcel parcel) {
        this.position = -1;
        this.value = parcel.readString();
        this.position = parcel.readInt();
    }

    /**
     * Stores the position as given, negatives included.
     */
    public Spid(String value, int position) {
        this.position = -1;
        this.value = value;
        this.position = position;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        if (!PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 993, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            parcel.writeString(this.value);
            parcel.writeInt(this.position);
        }
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The setters return this so calls can chain, as newSpid(String) does with setValue.
     */
    public Spid setValue(String value) {
        this.value = value;
        return this;
    }

    public int getPosition() {
        return this.position;
    }

    public Spid setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Example: value "a" at position 2 gives "a.3", and a null or empty value gives a single
     * space.
     */
    public String toSpidContent() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 994, new Class[0], String.class);
        return dispatch.isSupported ? (String) dispatch.result : SpidFormat.spidToString(this);
    }

    public Spid() {
        this.position = -1;
    }

    @Override // java.lang.Object
    public String toString() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 995, new Class[0], String.class);
        return dispatch.isSupported ? (String) dispatch.result : "Spid{value='" + this.value + "', position='" + this.position + "'}";
    }

    public static Spid newSpid() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 996, new Class[0], Spid.class);
        return dispatch.isSupported ? (Spid) dispatch.result : new Spid();
    }

    public static Spid newDefaultSpid() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 997, new Class[0], Spid.class);
        // Value "0" at position 0 formats through spidToString as "0.1", not as the "0.0" default
        // string.
        return dispatch.isSupported ? (Spid) dispatch.result : new Spid("0", 0);
    }

    public static Spid newSpid(@Nullable String value) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 998, new Class[]{String.class}, Spid.class);
        // A null value is kept, giving a Spid with value null at position -1.
        return dispatch.isSupported ? (Spid) dispatch.result : newSpid().setValue(value);
    }
}
