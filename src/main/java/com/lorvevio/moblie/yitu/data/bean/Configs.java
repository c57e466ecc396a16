/*
 * Wraps a configuration response whose data object has three optional sections: heart, rabbitmq
 * and ping_heart. Each getter walks data and one section. A missing number comes back as -1 and a
 * missing string as null, so callers can tell an absent section from a value. PingHeart carries
 * its two intervals as strings and converts them on each read, falling back to 1.
 */
package com.lorvevio.moblie.yitu.data.bean;

import com.google.gson.annotations.SerializedName;

public class Configs extends BaseResponse {

    @SerializedName("data")
    Data data;

    @Override
    public Object getData() {
        return data;
    }

    /**
     * Returns -1 when data or heart is absent, but 0 when heart exists without interval, since
     * Gson leaves a missing int at its default.
     */
    public int getInterval(){
        if(data != null && data.heartbeat != null){
            return data.heartbeat.interval;
        }
        return -1;
    }

    public String getExchangeName(){
        if(data != null && data.rabbitmq != null){
            return data.rabbitmq.exchangeName;
        }
        return null;
    }

    /**
     * Reads the nop field of the heart section, not a separate alarm key.
     */
    public int getAlarmInterval(){
        if(data != null && data.heartbeat != null){
            return data.heartbeat.nop;
        }
        return -1;
    }

    /**
     * Reads rabbitmq.expired; -1 means there is no data or no rabbitmq section.
     */
    public int getExpried(){
        if(data != null && data.rabbitmq != null){
            return data.rabbitmq.expired;
        }
        return -1;
    }

    public String getHost(){
        if(data != null && data.rabbitmq != null){
            return data.rabbitmq.host;
        }
        return null;
    }

    public int getPort(){
        if(data != null && data.rabbitmq != null){
            return data.rabbitmq.port;
        }
        return -1;
    }

    public String getUserName(){
        if(data != null && data.rabbitmq != null){
            return data.rabbitmq.userName;
        }
        return null;
    }

    public String getPassword(){
        if(data != null && data.rabbitmq != null){
            return data.rabbitmq.password;
        }
        return null;
    }

    /**
     * -1 only means the section is missing; PingHeart itself never returns -1, so a present
     * ping_heart with a bad value yields 1.
     */
    public int getPingInterval(){
        if(data != null && data.pingHeart != null){
            return data.pingHeart.getPingInterval();
        }
        return -1;

    }

    public int getPingIntervalTimeout(){
        if(data != null && data.pingHeart != null){
            return data.pingHeart.getPingIntervalTimeout();
        }
        return -1;
    }

    public static class Data {
        @SerializedName("heart")
        Heartbeat heartbeat;

        @SerializedName("rabbitmq")
        RabbitMQ rabbitmq;

        @SerializedName("ping_heart")
        PingHeart pingHeart;
    }

    public static class Heartbeat {
        @SerializedName("interval")
        int interval;
        @SerializedName("nop")
        int nop;
    }

    public static class RabbitMQ {
        @SerializedName("exchangeName")
        String exchangeName;
        @SerializedName("expired")
        int expired;
        @SerializedName("host")
        String host;
        @SerializedName("password")
        String password;
        @SerializedName("port")
        int port;
        @SerializedName("userName")
        String userName;
    }

    /**
     * Both values arrive as JSON strings, for example "30", and are parsed again on every call.
     */
    public static class PingHeart{
        @SerializedName("ping_interval")
        String ping_interval;

        @SerializedName("ping_interval_timeout")
        String ping_interval_timeout;

        /**
         * For "30" this returns 30. For "abc", or a missing key left null, Integer.valueOf throws
         * NumberFormatException, the trace is printed and 1 is returned.
         */
        public int getPingInterval(){
            try {
                return Integer.valueOf(ping_interval);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return 1;
        }

        public int getPingIntervalTimeout(){
            try {
                return Integer.valueOf(ping_interval_timeout);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return 1;
        }
    }

}
