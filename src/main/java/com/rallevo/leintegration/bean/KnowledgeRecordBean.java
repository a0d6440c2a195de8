/*
 * Holds one course group's study record: group-level fields such as title, cover, price and the
 * purchased flag, plus a list of lessons. Only the lesson class implements Parcelable, so only
 * lessons, not the outer bean, can travel in a Parcel, for example inside a Bundle. A lesson is
 * written by writeToParcel and rebuilt by the Parcel constructor through CREATOR. The two must
 * write and read the same seven fields in the same order.
 */
package com.rallevo.leintegration.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Reply of QueryGroupStudyRecord: one course group with its lessons and the user's study state.
 */
public class KnowledgeRecordBean {
    private int resultCode;
    private String title;
    private String cover;
    private String intro;
    private int price;
    private int buyReward;
    /**
     * A boolean left unset reads false, so a reply without this value looks the same as a group
     * that was not bought.
     */
    private boolean purchased;
    private List<KnowledgeListBean> knowledgeList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyReward() {
        return buyReward;
    }

    public void setBuyReward(int buyReward) {
        this.buyReward = buyReward;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public List<KnowledgeListBean> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    /**
     * Lesson row. The video ID and the two time texts are kept exactly as given; nothing here
     * parses playTime or videoTime.
     */
    public static class KnowledgeListBean implements Parcelable {
        private String id;
        private String title;
        private int totalReward;
        private boolean hasStudy;
        private String videoID;
        private String playTime;
        private String videoTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(int totalReward) {
            this.totalReward = totalReward;
        }

        public boolean isHasStudy() {
            return hasStudy;
        }

        public void setHasStudy(boolean hasStudy) {
            this.hasStudy = hasStudy;
        }

        public String getVideoID() {
            return videoID;
        }

        public void setVideoID(String videoID) {
            this.videoID = videoID;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        /**
         * Kept beside the Parcel constructor so that code can build an empty lesson and then fill
         * it with setters.
         */
        public KnowledgeListBean() {
        }

        /**
         * Reads fields in the same order writeToParcel writes them: id, title, totalReward,
         * hasStudy, videoID, playTime, videoTime. Reordering one side alone shifts every later
         * value and mixes up their types.
         */
        protected KnowledgeListBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.totalReward = in.readInt();
            // The flag travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
            // back as true.
            this.hasStudy = in.readByte() != 0;
            this.videoID = in.readString();
            this.playTime = in.readString();
            this.videoTime = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.totalReward);
            dest.writeByte(this.hasStudy ? (byte) 1 : (byte) 0);
            dest.writeString(this.videoID);
            dest.writeString(this.playTime);
            dest.writeString(this.videoTime);
        }

        /**
         * Android looks up this field by the name CREATOR to rebuild lessons, for example when a
         * list of them is unpacked from a Bundle. newArray gives the array that unpacking fills.
         */
        public static final Parcelable.Creator<KnowledgeListBean> CREATOR = new Parcelable.Creator<KnowledgeListBean>() {
            @Override
            public KnowledgeListBean createFromParcel(Parcel source) {
                return new KnowledgeListBean(source);
            }

            @Override
            public KnowledgeListBean[] newArray(int size) {
                return new KnowledgeListBean[size];
            }
        };
    }
}
