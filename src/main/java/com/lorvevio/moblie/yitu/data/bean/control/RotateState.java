/*
 * Interprets a cruise state response. State 1 with all_day set means all-day cruising, state 1
 * without it means a timed window, and state 0 means closed.
 */
package com.lorvevio.moblie.yitu.data.bean.control;

import com.google.gson.annotations.SerializedName;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

import java.io.Serializable;

/**
 * @Description 巡航的状态
 */

public class RotateState extends BaseResponse {

  @SerializedName("data")
  RotateData data;

  /**
   * Missing data, or any other state such as 2, makes isAllDay, isOpen and isClose all false.
   */
  public boolean isAllDay(){
    return data != null && data.state == 1 && data.isAllDay();
  }

  public boolean isOpen(){
    return data != null && data.state == 1 && !data.isAllDay();
  }

  /**
   * "00:00" is only the fallback for missing data; data present without start_time still yields
   * null.
   */
  public String getStartTime(){
   return data != null?data.getStartTime():"00:00";
  }

  public String getEndTime(){
    return data != null?data.getEndTime():"00:00";
  }

  public boolean isClose(){
    return data != null && data.state == 0;
  }

  public static class RotateData implements Serializable {
    @SerializedName("end_time")
    String endTime;
    @SerializedName("all_day")
    boolean isAllDay;
    @SerializedName("start_time")
    String startTime;
    @SerializedName("state")
    int state;

    public String getStartTime(){
      return startTime;
    }

    public String getEndTime(){
      return endTime;
    }

    public int getState(){
      return state;
    }

    public boolean isAllDay(){
      return isAllDay;
    }
  }
}
