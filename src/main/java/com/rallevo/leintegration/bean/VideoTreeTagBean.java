/*
 * Models the course tag tree from the tag reply in three levels. The top-level entries hold only a
 * list of children. The second-level nodes have an id, a name and an ArrayList of leaves, and each
 * leaf has an id and a name. Only the leaf class implements Parcelable, so leaves can travel in an
 * Intent or Bundle while the upper levels cannot. The leaf's Parcel write and read must keep the
 * same order, id then name.
 */
package com.rallevo.leintegration.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of QueryKnowledgeTag (treeView): the course tags as a tree.
 */
public class VideoTreeTagBean {
    private int resultCode;
    /**
     * Stays null when the reply carries no tags.
     */
    private List<TagListBean> tagList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public static class TagListBean {
        /**
         * Top-level entries have no id or name of their own, only this second-level list.
         */
        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {
            private String id;
            private String name;
            /**
             * Typed as ArrayList, the form Bundle's putParcelableArrayList accepts for these
             * Parcelable leaves.
             */
            private ArrayList<StubChildrenBean> children;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public ArrayList<StubChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(ArrayList<StubChildrenBean> children) {
                this.children = children;
            }

            public static class StubChildrenBean implements Parcelable {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Public no-arg constructor for building leaves directly, besides the Parcel path.
                 */
                public StubChildrenBean() {
                }

                /**
                 * Reads in the order writeToParcel wrote. Both values are strings, so swapping the
                 * two reads would silently swap id and name.
                 */
                protected StubChildrenBean(Parcel in) {
                    this.id = in.readString();
                    this.name = in.readString();
                }

                @Override
                public int describeContents() {
                    // 0 because no file descriptors are written.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.name);
                }

                /**
                 * Unparcelling looks up this public static CREATOR field by name; renaming or
                 * removing it breaks reading leaves back.
                 */
                public static final Parcelable.Creator<StubChildrenBean> CREATOR = new Parcelable.Creator<StubChildrenBean>() {
                    @Override
                    public StubChildrenBean createFromParcel(Parcel source) {
                        return new StubChildrenBean(source);
                    }

                    @Override
                    public StubChildrenBean[] newArray(int size) {
                        // Only allocates the array; its elements start null.
                        return new StubChildrenBean[size];
                    }
                };
            }
        }
    }
}
