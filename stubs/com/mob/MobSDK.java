// Stands in for MobSDK's privacy consent call.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) {}
}
