package app.push.api.impl;

/**
 * 构建用户消息信息
 *
 */
public class DefaultPushMessage extends PushMessage {

}
