// Stand-in for the Easemob chat SDK's message body base (the SDK is not served).
package com.easemob.chat;

public abstract class MessageBody {
}
