/* Stand-in for ShareSDK 3.x (not served): outcome of a platform action (only the type is used; callers pass null). */
package cn.sharesdk.framework;

/**
 * No methods, unlike ShareSDK's onComplete, onError and onCancel.
 */
public interface PlatformActionListener {
}
