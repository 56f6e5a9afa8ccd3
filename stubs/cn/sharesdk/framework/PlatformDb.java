// Stand-in for ShareSDK's store of a platform's signed-in account; a run signs in with put().
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    final Map<String, String> data = new HashMap<>();

    public void put(String key, String value) { data.put(key, value); }
    public String exportData() { return new JSONObject(data).toString(); }
    public String getUserId() { return data.get("userId"); }
    public String getUserGender() { return data.get("userGender"); }
    public String getUserIcon() { return data.get("userIcon"); }
    public String getUserName() { return data.get("userName"); }
}
