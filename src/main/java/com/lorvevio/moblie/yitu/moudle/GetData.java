/*
 * Holds one lazily created instance, built when getInstance first loads Inner.
 */
package com.lorvevio.moblie.yitu.moudle;

public class GetData {


    private GetData() {
    }

    public static GetData getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        public static final GetData instance = new GetData();
    }
}
