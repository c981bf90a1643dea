/*
 * Holds a user id and eight text fields with plain getters and setters, and can be passed between
 * Android components inside a Parcel. A Parcel is read back by position, so writeToParcel and the
 * Parcel constructor must handle the fields in the same order. CREATOR is the hook Android uses to
 * rebuild instances from a Parcel.
 */
package com.norrano.beauty.me;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendEntity implements Parcelable {

    /**
     * The only int field, written with writeInt and read back with readInt; every other field is a
     * string.
     */
    private int uid;
    private String realname;
    private String hospitalId;
    private String hospitalName;
    private String job;
    private String authType;
    private String skill;
    private String industryAdvantage;
    private String caseNums;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setIndustryAdvantage(String industryAdvantage) {
        this.industryAdvantage = industryAdvantage;
    }

    public void setCaseNums(String caseNums) {
        this.caseNums = caseNums;
    }

    public int getUid() {
        return uid;
    }

    public String getRealname() {
        return realname;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getJob() {
        return job;
    }

    public String getAuthType() {
        return authType;
    }

    public String getSkill() {
        return skill;
    }

    public String getIndustryAdvantage() {
        return industryAdvantage;
    }

    public String getCaseNums() {
        return caseNums;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, uid then realname through caseNums, is the format of the parcel. The Parcel
        // constructor reads the same sequence, so adding or moving a field means changing both
        // methods.
        dest.writeInt(this.uid);
        dest.writeString(this.realname);
        dest.writeString(this.hospitalId);
        dest.writeString(this.hospitalName);
        dest.writeString(this.job);
        dest.writeString(this.authType);
        dest.writeString(this.skill);
        dest.writeString(this.industryAdvantage);
        dest.writeString(this.caseNums);
    }

    /**
     * No-argument constructor for building an instance field by field through the setters.
     */
    public RecommendEntity() {
    }

    protected RecommendEntity(Parcel in) {
        this.uid = in.readInt();
        this.realname = in.readString();
        this.hospitalId = in.readString();
        this.hospitalName = in.readString();
        this.job = in.readString();
        this.authType = in.readString();
        this.skill = in.readString();
        this.industryAdvantage = in.readString();
        this.caseNums = in.readString();
    }

    /**
     * Parcelable classes must expose a static CREATOR. createFromParcel delegates to the protected
     * Parcel constructor, and newArray gives the framework a typed array of the requested size.
     */
    public static final Parcelable.Creator<RecommendEntity> CREATOR = new Parcelable.Creator<RecommendEntity>() {
        @Override
        public RecommendEntity createFromParcel(Parcel source) {
            return new RecommendEntity(source);
        }

        @Override
        public RecommendEntity[] newArray(int size) {
            return new RecommendEntity[size];
        }
    };
}
