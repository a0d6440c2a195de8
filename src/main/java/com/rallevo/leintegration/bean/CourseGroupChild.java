/*
 * Data tree for a course listing response: classify and grade maps, message and resultCode, and a
 * list of knowledge groups, each holding a list of knowledge items. All four classes implement
 * Parcelable, so the whole tree can travel in an Intent or Bundle. In every class, writeToParcel
 * and the Parcel constructor must handle fields in the same order with matching types. The top
 * level parcels its group list with writeList/readList, which tag each element with its class.
 * Each group parcels its item list with writeTypedList/createTypedArrayList, which use
 * KnowledgeListBean.CREATOR directly.
 */
package com.rallevo.leintegration.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CourseGroupChild implements Parcelable {


    /**
     * classifyMap : {"classifyId":"2"}
     * gradeMap : {"gradeId":"bctHP"}
     * message :
     * knowledgeGroupList : [{"classifyId":"2","cover":"/portals/0/Banners/dbc99ad7-8668-4165-a064-25d346730303.png","gradeId":"bctHP","id":"1","intro":"测试","price":0,"title":"测试","knowledgeList":[{"id":"770be663-9e96-4d2c-9353-da07135c6de2","playtime":"1460875051","title":"测试111231111111111qqqqqq","totalReward":111111,"videoID":"c27f4f59e4764f7281aa274e218d5377","videoTime":"1:01:17","buyReward":20,"lastContentID":"770be663-9e96-4d2c-9353-da07135c6de2"},{"id":"f239b2c2-6110-412a-9fea-1619e7e8efd0","hasStudy":false,"playtime":"1460872939","title":"测试22","totalReward":222,"videoID":"6d8bc4e797a744059c491fd191b1f990","videoTime":"0:01:43","buyReward":20,"lastContentID":"f239b2c2-6110-412a-9fea-1619e7e8efd0"}]}]
     * resultCode : 0
     */

    private ClassifyMapBean classifyMap;
    private GradeMapBean gradeMap;
    /**
     * message and resultCode are declared here because this class does not extend BaseBean, unlike
     * the other response beans.
     */
    private String message;
    private int resultCode;
    /**
     * After a Parcel round trip this is never null. A null list is written with count -1, readList
     * adds no items, and the constructor has already created an empty ArrayList.
     */
    private List<KnowledgeGroupListBean> knowledgeGroupList;

    public ClassifyMapBean getClassifyMap() {
        return classifyMap;
    }

    public void setClassifyMap(ClassifyMapBean classifyMap) {
        this.classifyMap = classifyMap;
    }

    public GradeMapBean getGradeMap() {
        return gradeMap;
    }

    public void setGradeMap(GradeMapBean gradeMap) {
        this.gradeMap = gradeMap;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<KnowledgeGroupListBean> getKnowledgeGroupList() {
        return knowledgeGroupList;
    }

    public void setKnowledgeGroupList(List<KnowledgeGroupListBean> knowledgeGroupList) {
        this.knowledgeGroupList = knowledgeGroupList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are stored in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested bean's class name before its fields, and a null map
        // is written as a null marker, so the read side gets null back. Order must match the
        // Parcel constructor: classifyMap, gradeMap, message, resultCode, list.
        dest.writeParcelable(this.classifyMap, flags);
        dest.writeParcelable(this.gradeMap, flags);
        dest.writeString(this.message);
        dest.writeInt(this.resultCode);
        // Each element is written with a type tag and class name, which is why reading needs the
        // KnowledgeGroupListBean class loader.
        dest.writeList(this.knowledgeGroupList);
    }

    /**
     * Leaves every reference null and resultCode at 0 until setters fill them.
     */
    public CourseGroupChild() {
    }

    protected CourseGroupChild(Parcel in) {
        // The class loader lets the Parcel find ClassifyMapBean's CREATOR from the class name
        // stored by writeParcelable.
        this.classifyMap = in.readParcelable(ClassifyMapBean.class.getClassLoader());
        this.gradeMap = in.readParcelable(GradeMapBean.class.getClassLoader());
        this.message = in.readString();
        this.resultCode = in.readInt();
        // readList appends into an existing list, so one must be created before reading.
        this.knowledgeGroupList = new ArrayList<KnowledgeGroupListBean>();
        in.readList(this.knowledgeGroupList, KnowledgeGroupListBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel rebuilds an instance through the
     * protected constructor, and newArray allocates typed arrays of the requested size.
     */
    public static final Parcelable.Creator<CourseGroupChild> CREATOR = new Parcelable.Creator<CourseGroupChild>() {
        @Override
        public CourseGroupChild createFromParcel(Parcel source) {
            return new CourseGroupChild(source);
        }

        @Override
        public CourseGroupChild[] newArray(int size) {
            return new CourseGroupChild[size];
        }
    };

    /**
     * Wrapper for the classifyMap object; classifyId is its only field and the only value it
     * parcels.
     */
    public static class ClassifyMapBean implements Parcelable {
        /**
         * classifyId : 2
         */

        private String classifyId;

        public String getClassifyId() {
            return classifyId;
        }

        /**
         * Writes classifyId; this class has no other setter for that field.
         */
        public void setGradeId(String classifyId) {
            this.classifyId = classifyId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The class has a single string field, so writing and reading it is the whole wire
            // format.
            dest.writeString(this.classifyId);
        }

        public ClassifyMapBean() {
        }

        protected ClassifyMapBean(Parcel in) {
            this.classifyId = in.readString();
        }

        public static final Parcelable.Creator<ClassifyMapBean> CREATOR = new Parcelable.Creator<ClassifyMapBean>() {
            @Override
            public ClassifyMapBean createFromParcel(Parcel source) {
                return new ClassifyMapBean(source);
            }

            @Override
            public ClassifyMapBean[] newArray(int size) {
                return new ClassifyMapBean[size];
            }
        };
    }

    /**
     * Wrapper for the gradeMap object with one string, gradeId, which is also all it parcels.
     */
    public static class GradeMapBean implements Parcelable {
        /**
         * gradeId : bctHP
         */

        private String gradeId;

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.gradeId);
        }

        public GradeMapBean() {
        }

        protected GradeMapBean(Parcel in) {
            this.gradeId = in.readString();
        }

        public static final Parcelable.Creator<GradeMapBean> CREATOR = new Parcelable.Creator<GradeMapBean>() {
            @Override
            public GradeMapBean createFromParcel(Parcel source) {
                return new GradeMapBean(source);
            }

            @Override
            public GradeMapBean[] newArray(int size) {
                return new GradeMapBean[size];
            }
        };
    }

    /**
     * One course group: descriptive strings, an integer price, buyReward and lastContentID, a
     * purchased flag, and its list of knowledge items.
     */
    public static class KnowledgeGroupListBean implements Parcelable {

        /**
         * classifyId : 2
         * cover : /portals/0/Banners/dbc99ad7-8668-4165-a064-25d346730303.png
         * gradeId : bctHP
         * id : 1
         * intro : 测试
         * price : 0
         * title : 测试
         * knowledgeList : [{"id":"770be663-9e96-4d2c-9353-da07135c6de2","playtime":"1460875051","title":"测试111231111111111qqqqqq","totalReward":111111,"videoID":"c27f4f59e4764f7281aa274e218d5377","videoTime":"1:01:17","buyReward":20,"lastContentID":"770be663-9e96-4d2c-9353-da07135c6de2"},{"id":"f239b2c2-6110-412a-9fea-1619e7e8efd0","hasStudy":false,"playtime":"1460872939","title":"测试22","totalReward":222,"videoID":"6d8bc4e797a744059c491fd191b1f990","videoTime":"0:01:43","buyReward":20,"lastContentID":"f239b2c2-6110-412a-9fea-1619e7e8efd0"}]
         */

        private String classifyId;
        private String cover;
        private String gradeId;
        private String id;
        private String intro;
        private int price;
        private String title;
        /**
         * Not in the sample JSON; it stays false until setPurchased is called.
         */
        private boolean purchased;
        private List<KnowledgeListBean> knowledgeList;

        public String getLastContentID() {
            return lastContentID;
        }

        public void setLastContentID(String lastContentID) {
            this.lastContentID = lastContentID;
        }

        /**
         * Declared after its accessors, which has no effect on parceling; writeToParcel sets the
         * wire order explicitly.
         */
        private String lastContentID;
        private int buyReward;

        public int getBuyReward() {
            return buyReward;
        }

        public void setBuyReward(int buyReward) {
            this.buyReward = buyReward;
        }

        public String getClassifyId() {
            return classifyId;
        }

        public void setClassifyId(String classifyId) {
            this.classifyId = classifyId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<KnowledgeListBean> getKnowledgeList() {
            return knowledgeList;
        }

        public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        public void setPurchased(boolean purchased) {
            this.purchased = purchased;
        }

        public boolean isPurchased() {
            return purchased;
        }

        public KnowledgeGroupListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (buyReward first, lastContentID last) differs from declaration order
            // and must stay identical to the Parcel constructor below. Moving a field on one side
            // only would shift every later read onto the wrong value.
            dest.writeInt(this.buyReward);
            dest.writeString(this.classifyId);
            dest.writeString(this.cover);
            dest.writeString(this.gradeId);
            dest.writeString(this.id);
            dest.writeString(this.intro);
            dest.writeInt(this.price);
            dest.writeString(this.title);
            // A boolean is stored as one byte, 1 or 0, and read back as byte != 0.
            dest.writeByte(this.purchased ? (byte) 1 : (byte) 0);
            // writeTypedList writes a count followed by each item's fields, with no class names. A
            // null list is written as count -1, and createTypedArrayList turns that back into null
            // rather than an empty list.
            dest.writeTypedList(this.knowledgeList);
            dest.writeString(this.lastContentID);
        }

        protected KnowledgeGroupListBean(Parcel in) {
            this.buyReward = in.readInt();
            this.classifyId = in.readString();
            this.cover = in.readString();
            this.gradeId = in.readString();
            this.id = in.readString();
            this.intro = in.readString();
            this.price = in.readInt();
            this.title = in.readString();
            // Any nonzero byte reads back as true.
            this.purchased = in.readByte() != 0;
            // Uses KnowledgeListBean.CREATOR directly, matching the typed write, so no class
            // loader is needed.
            this.knowledgeList = in.createTypedArrayList(KnowledgeListBean.CREATOR);
            this.lastContentID = in.readString();
        }

        public static final Parcelable.Creator<KnowledgeGroupListBean> CREATOR = new Parcelable.Creator<KnowledgeGroupListBean>() {
            @Override
            public KnowledgeGroupListBean createFromParcel(Parcel source) {
                return new KnowledgeGroupListBean(source);
            }

            @Override
            public KnowledgeGroupListBean[] newArray(int size) {
                return new KnowledgeGroupListBean[size];
            }
        };

        /**
         * One knowledge item. playtime and videoTime stay as strings exactly as in the sample
         * ("1460875051", "1:01:17"); nothing converts them to numbers or durations here.
         */
        public static class KnowledgeListBean implements Parcelable {
            /**
             * id : 770be663-9e96-4d2c-9353-da07135c6de2
             * playtime : 1460875051
             * title : 测试111231111111111qqqqqq
             * totalReward : 111111
             * videoID : c27f4f59e4764f7281aa274e218d5377
             * videoTime : 1:01:17
             */

            private String id;
            private String title;
            private int totalReward;
            /**
             * Appears on only one of the sample items; it stays false until setHasStudy is called.
             */
            private boolean hasStudy;

            private String videoID;
            private String playtime;
            private String videoTime;

            public String getVideoTime() {
                return videoTime;
            }

            public void setVideoTime(String videoTime) {
                this.videoTime = videoTime;
            }

            public String getPlaytime() {
                return playtime;
            }

            public void setPlaytime(String playtime) {
                this.playtime = playtime;
            }

            public String getVideoID() {
                return videoID;
            }

            public void setVideoID(String videoID) {
                this.videoID = videoID;
            }

            public boolean isHasStudy() {
                return hasStudy;
            }

            public void setHasStudy(boolean hasStudy) {
                this.hasStudy = hasStudy;
            }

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

            /**
             * Leaves every string null, totalReward 0 and hasStudy false.
             */
            public KnowledgeListBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Wire order is id, title, totalReward, hasStudy as a byte, videoID, playtime,
                // videoTime. The Parcel constructor reads in this exact order.
                dest.writeString(this.id);
                dest.writeString(this.title);
                dest.writeInt(this.totalReward);
                dest.writeByte(this.hasStudy ? (byte) 1 : (byte) 0);
                dest.writeString(this.videoID);
                dest.writeString(this.playtime);
                dest.writeString(this.videoTime);
            }

            protected KnowledgeListBean(Parcel in) {
                this.id = in.readString();
                this.title = in.readString();
                this.totalReward = in.readInt();
                this.hasStudy = in.readByte() != 0;
                this.videoID = in.readString();
                this.playtime = in.readString();
                this.videoTime = in.readString();
            }

            /**
             * The parent group's createTypedArrayList uses this CREATOR to rebuild each item of
             * knowledgeList.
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
}
