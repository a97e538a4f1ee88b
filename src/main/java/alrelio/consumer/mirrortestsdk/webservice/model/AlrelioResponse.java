/*
 * Generic response envelope with a success flag, an offline flag, optional supporting data, two
 * separate message fields and a typed payload. Plain getters and setters expose each field.
 */
package alrelio.consumer.mirrortestsdk.webservice.model;

import java.util.HashMap;

public class AlrelioResponse<T> {

  private boolean success;
  /**
   * Starts false; createOfflineResponse or setOffline turns it on.
   */
  private boolean isOffline = false;
  private HashMap<String, Object> supportingData;
  private String msg;
  /**
   * msg and message are independent; neither getter falls back to the other.
   */
  private String message;
  private T data;

  /**
   * Mutates this instance instead of building a new one, marks it successful and offline, and
   * returns it for chaining. msg, message and supportingData keep their earlier values.
   */
  public AlrelioResponse<T> createOfflineResponse(T data) {
    this.data = data;
    this.isOffline = true;
    this.success = true;
    return this;
  }

  public T getData() {
    return data;
  }

  public String getMessage() {
    return message;
  }

  public String getMsg() {
    return msg;
  }

  public HashMap<String, Object> getSupportingData() {
    return supportingData;
  }

  public boolean isOffline() {
    return isOffline;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setData(T data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setOffline(boolean offline) {
    isOffline = offline;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public void setSupportingData(HashMap<String, Object> supportingData) {
    this.supportingData = supportingData;
  }

  @Override public String toString() {
    return "AlrelioResponse{" + "success=" + success + ", isOffline=" + isOffline + ", supportingData=" + supportingData
        + ", msg='" + msg + '\'' + ", message='" + message + '\'' + ", data=" + data + '}';
  }
}
