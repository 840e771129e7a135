// Stands in for Mob SMSSDK's token verification result (the stand-in never produces one).
package cn.smssdk.wrapper;

public class TokenVerifyResult {}
