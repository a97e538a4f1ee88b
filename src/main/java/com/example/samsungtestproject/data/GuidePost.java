package com.example.samsungtestproject.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The type Guide post.
 */
public class GuidePost implements Parcelable {

  /**
   * Holds the type name as a string constant.
   */
  public static final String TYPE = "GuidePost";
  @SerializedName("post_content")
  private String postContent;
  @SerializedName("post_title")
  private String postTitle;
  /**
   * Has no SerializedName annotation, so the JSON key must match the field names ID, postTags and
   * guid exactly.
   */
  private int ID;
  private ArrayList<String> postTags;
  @SerializedName("PostStatusID")
  private int postStatusID;
  @SerializedName("PostStatus")
  private String postStatus;
  private String guid;


  /**
   * Reads fields in the same order writeToParcel writes them; changing one side without the other
   * shifts every later field.
   */
  protected GuidePost(Parcel in) {
    postContent = in.readString();
    postTitle = in.readString();
    ID = in.readInt();
    // A null list written by writeStringList comes back as null here.
    postTags = in.createStringArrayList();
    postStatusID = in.readInt();
    postStatus = in.readString();
    guid = in.readString();
  }

  /**
   * Gets guid.
   *
   * @return the guid
   */
  public String getGuid() {
    return guid;
  }

  /**
   * Gets id.
   *
   * @return the id
   */
  public int getID() {
    return ID;
  }

  /**
   * Gets post content.
   *
   * @return the post content
   */
  public String getPostContent() {
    return postContent;
  }

  /**
   * Gets post status.
   *
   * @return the post status
   */
  public String getPostStatus() {
    return postStatus;
  }

  /**
   * Gets post status id.
   *
   * @return the post status id
   */
  public int getPostStatusID() {
    return postStatusID;
  }

  /**
   * Gets post tags.
   *
   * @return the post tags
   */
  public ArrayList<String> getPostTags() {
    return postTags;
  }

  /**
   * Gets post title.
   *
   * @return the post title
   */
  public String getPostTitle() {
    return postTitle;
  }

  /**
   * Sets guid.
   *
   * @param guid the guid
   */
  public void setGuid(String guid) {
    this.guid = guid;
  }

  /**
   * Sets id.
   *
   * @param ID the id
   */
  public void setID(int ID) {
    this.ID = ID;
  }

  /**
   * Sets post content.
   *
   * @param postContent the post content
   */
  public void setPostContent(String postContent) {
    this.postContent = postContent;
  }

  /**
   * Sets post status.
   *
   * @param postStatus the post status
   */
  public void setPostStatus(String postStatus) {
    this.postStatus = postStatus;
  }

  /**
   * Sets post status id.
   *
   * @param postStatusID the post status id
   */
  public void setPostStatusID(int postStatusID) {
    this.postStatusID = postStatusID;
  }

  /**
   * Sets post tags.
   *
   * @param postTags the post tags
   */
  public void setPostTags(ArrayList<String> postTags) {
    this.postTags = postTags;
  }

  /**
   * Sets post title.
   *
   * @param postTitle the post title
   */
  public void setPostTitle(String postTitle) {
    this.postTitle = postTitle;
  }

  /**
   * Creator guide post . creator.
   */
  public static final Creator<GuidePost> CREATOR = new Creator<GuidePost>() {
    @Override
    public GuidePost createFromParcel(Parcel in) {
      return new GuidePost(in);
    }

    @Override
    public GuidePost[] newArray(int size) {
      return new GuidePost[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(postContent);
    parcel.writeString(postTitle);
    parcel.writeInt(ID);
    parcel.writeStringList(postTags);
    parcel.writeInt(postStatusID);
    parcel.writeString(postStatus);
    parcel.writeString(guid);
  }
}
