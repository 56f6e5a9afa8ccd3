// Stand-in for ShareSDK's LINE platform name.
package cn.sharesdk.line;

public class Line {
    public static final String NAME = "Line";
}
