package com.example.samsungtestproject.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The type Diagnosis config event.
 */
public class DiagnosisConfigEvent implements Parcelable {

    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("DisplayName")
    private String displayName;
    @SerializedName("ModelType")
    private String modelType;
    /**
     * Defaults to true when the JSON omits the key.
     */
    @SerializedName("ShowNotAvailable")
    private boolean showNotAvailable = true;
    /**
     * The getter and setter for this field are named getIRISCode and setIRISCode.
     */
    @SerializedName("IRISCode")
    private String irisCode;

    /**
     * The Event units map which stores variable with its measurement unit
     **/
    @SerializedName("unitObject")
    private HashMap<String, String> eventUnits;
    /**
     * The Event names map which stores variable with its display name
     **/
    @SerializedName("displayObject")
    private HashMap<String, String> eventNames;
    /**
     * The Event images map which stores variable with its image
     **/
    @SerializedName("imageObject")
    private HashMap<String, String> eventImages;

    /**
     * Instantiates a new Diagnosis config event.
     */
    public DiagnosisConfigEvent() {

    }

    /**
     * Gets display name.
     *
     * @return the display name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets event images.
     *
     * @return the event images
     */
    public HashMap<String, String> getEventImages() {
        return eventImages;
    }

    /**
     * Gets event names.
     *
     * @return the event names
     */
    public HashMap<String, String> getEventNames() {
        return eventNames;
    }

    /**
     * Gets event units.
     *
     * @return the event units
     */
    public HashMap<String, String> getEventUnits() {
        return eventUnits;
    }

    /**
     * Gets group name.
     *
     * @return the group name
     */
    public String getGroupName() {
        return groupName;
    }


    /**
     * Gets iris code.
     *
     * @return the iris code
     */
    public String getIRISCode() {
        return irisCode;
    }

    /**
     * Gets model type.
     *
     * @return the model type
     */
    public String getModelType() {
        return modelType;
    }

    /**
     * Is show not available boolean.
     *
     * @return the boolean
     */
    public boolean isShowNotAvailable() {
        return showNotAvailable;
    }

    /**
     * Sets display name.
     *
     * @param displayName the display name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Sets event images.
     *
     * @param eventImages the event images
     */
    public void setEventImages(HashMap<String, String> eventImages) {
        this.eventImages = eventImages;
    }

    /**
     * Sets event names.
     *
     * @param eventNames the event names
     */
    public void setEventNames(HashMap<String, String> eventNames) {
        this.eventNames = eventNames;
    }

    /**
     * Sets event units.
     *
     * @param eventUnits the event units
     */
    public void setEventUnits(HashMap<String, String> eventUnits) {
        this.eventUnits = eventUnits;
    }

    /**
     * Sets group name.
     *
     * @param groupName the group name
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Sets iris code.
     *
     * @param irisCode the iris code
     */
    public void setIRISCode(String irisCode) {
        this.irisCode = irisCode;
    }


    /**
     * Sets model type.
     *
     * @param modelType the model type
     */
    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    /**
     * Sets show not available.
     *
     * @param showNotAvailable the show not available
     */
    public void setShowNotAvailable(boolean showNotAvailable) {
        this.showNotAvailable = showNotAvailable;
    }

    /**
     * Creator
     **/
    public static final Creator<DiagnosisConfigEvent> CREATOR = new Creator<DiagnosisConfigEvent>() {
        @Override
        public DiagnosisConfigEvent createFromParcel(Parcel in) {
            return new DiagnosisConfigEvent(in);
        }

        @Override
        public DiagnosisConfigEvent[] newArray(int size) {
            return new DiagnosisConfigEvent[size];
        }
    };

    /**
     * No file descriptors are written, so the flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the five scalar fields are written; the unit, name and image maps are dropped, so a
     * copy read back from a parcel has null maps.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(groupName);
        parcel.writeString(displayName);
        parcel.writeString(modelType);
        // Parcel has no boolean writer here, so the flag is stored as one byte: 1 for true, 0 for
        // false.
        parcel.writeByte((byte) (showNotAvailable ? 1 : 0));
        parcel.writeString(irisCode);
    }

    /**
     * Instantiates a new Diagnosis config event.
     *
     * @param in the in
     */
    protected DiagnosisConfigEvent(Parcel in) {
        groupName = in.readString();
        displayName = in.readString();
        modelType = in.readString();
        // Any non-zero byte reads back as true.
        showNotAvailable = in.readByte() != 0;
        irisCode = in.readString();
    }

}
