/*
 * Carries one page's stat context as public fields, with chained setters that return the same
 * object so a caller can fill several fields in one expression. It crosses process and component
 * boundaries as a Parcelable. writeToParcel writes pos and channel and then eleven strings, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. clone gives
 * a field-by-field copy, so a page can derive the context for the next page without altering its
 * own.
 */
package com.ex.sdk.android.core.statistics.router;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a page was opened from and what it shows, carried from page to page (in intents, as
 * JSON to web and Flutter pages) and put into each stat event: the current page and module, the
 * page and module before it, the item position and channel, and the spm/stid ids.
 */
public class PingbackPage implements Parcelable, Cloneable {

    public int pos;
    public int channel;
    public String entrance;
    public String stid;
    public String from_spid;
    public String spid;
    public String statCurPage;
    public String statCurModule;
    public String statFromPage;
    public String statFromModule;
    public String session;
    public String business;
    public String bid;

    public PingbackPage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added on one side only, or moved on
     * one side only, shifts every later value into the wrong field.
     */
    protected PingbackPage(Parcel in) {
        pos = in.readInt();
        channel = in.readInt();
        entrance = in.readString();
        stid = in.readString();
        from_spid = in.readString();
        spid = in.readString();
        statCurPage = in.readString();
        statCurModule = in.readString();
        statFromPage = in.readString();
        statFromModule = in.readString();
        session = in.readString();
        business = in.readString();
        bid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pos);
        dest.writeInt(channel);
        dest.writeString(entrance);
        dest.writeString(stid);
        dest.writeString(from_spid);
        dest.writeString(spid);
        dest.writeString(statCurPage);
        dest.writeString(statCurModule);
        dest.writeString(statFromPage);
        dest.writeString(statFromModule);
        dest.writeString(session);
        dest.writeString(business);
        dest.writeString(bid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * Parcel and Intent extras use this to rebuild the object, and the Android Parcelable contract
     * looks it up by the name CREATOR.
     */
    public static final Creator<PingbackPage> CREATOR = new Creator<PingbackPage>() {
        @Override
        public PingbackPage createFromParcel(Parcel in) {
            return new PingbackPage(in);
        }

        @Override
        public PingbackPage[] newArray(int size) {
            return new PingbackPage[size];
        }
    };

    /** A copy whose fields can be changed without touching this page. */
    @Override
    public PingbackPage clone() {
        try {
            // Object.clone copies each field: the ints by value and the strings as references to
            // immutable values, so assigning a field on the copy leaves the original unchanged.
            // The catch cannot run, because the class implements Cloneable.
            return (PingbackPage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getStatCurPage() {
        return statCurPage;
    }

    public String getStatCurModule() {
        return statCurModule;
    }

    /**
     * Each setter returns this so calls chain, for example new
     * PingbackPage().setPos(3).setChannel(1).
     */
    public PingbackPage setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public PingbackPage setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public PingbackPage setEntrance(String entrance) {
        this.entrance = entrance;
        return this;
    }

    public PingbackPage setStid(String stid) {
        this.stid = stid;
        return this;
    }

    public PingbackPage setFrom_spid(String from_spid) {
        this.from_spid = from_spid;
        return this;
    }

    public PingbackPage setSpid(String spid) {
        this.spid = spid;
        return this;
    }

    public PingbackPage setStatCurPage(String statCurPage) {
        this.statCurPage = statCurPage;
        return this;
    }

    public PingbackPage setStatCurModule(String statCurModule) {
        this.statCurModule = statCurModule;
        return this;
    }

    public PingbackPage setSession(String session) {
        this.session = session;
        return this;
    }

    public PingbackPage setBusiness(String business) {
        this.business = business;
        return this;
    }
}
