/* Stand-in for the JPush client (not served): result of an alias operation, delivered to JPushMessageReceiver.onAliasOperatorResult
 * (the app only logs it; the stand-in always succeeds). */
package cn.jpush.android.api;

/**
 * Empty; JPush's message carries the alias and an error code.
 */
public class JPushMessage {
}
