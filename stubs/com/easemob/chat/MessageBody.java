/* Stand-in for Easemob SDK 2.x MessageBody: the content part of a chat message. */
package com.easemob.chat;

public abstract class MessageBody {
}
