/*
 * Names the five message kinds a push can be sent as.
 */
package app.push.api.type;

public enum MsgType {
	TransmissionMsg,
	LinkMsg,
	NotifyMsg,
	PopupAppDownLoad,
	NotyPopLoad;

}
