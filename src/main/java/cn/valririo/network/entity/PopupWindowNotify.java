/*
 * Server message to show as a popup: title and text.
 */
package cn.valririo.network.entity;

public class PopupWindowNotify
{
	public String Title;
	public String Message;
}
