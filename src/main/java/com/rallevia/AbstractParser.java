/*
 * Turns a ByteString into a message through the subclass's parsePartialFrom, then applies two
 * checks in order: the input must have ended cleanly at tag 0, and parseFrom also rejects a
 * message that is not initialized. Either failure is thrown as InvalidProtocolBufferException
 * carrying the partly built message, so callers can still inspect what was read.
 */
package com.rallevia;

public abstract class AbstractParser implements Parser {
    private static final ExtensionRegistryLite EMPTY_REGISTRY =
        ExtensionRegistryLite.getEmptyRegistry();

    /**
     * Parses {@code data} without checking whether the resulting message is initialized.
     */
    private MessageLite parsePartial(ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      CodedInput input = data.newCodedInput();
      MessageLite result = (MessageLite) parsePartialFrom(input, extensionRegistry);
      try {
        // checkLastTagWas(0) confirms the read stopped at end of input rather than on some other
        // tag; the partial result is attached before rethrowing.
        input.checkLastTagWas(0);
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(result);
      }
      return result;
    }
  
    /**
     * Parses {@code data} and fails if the resulting message is not initialized.
     */
    @Override
    public final Object parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      MessageLite message = parsePartial(data, extensionRegistry);
      // A null result skips the initialization check and is returned as is. AbstractMessageLite
      // instances build their own exception, while other messages fall back to a plain
      // UninitializedMessageException.
      if (message != null && !message.isInitialized()) {
        throw (message instanceof AbstractMessageLite
                ? ((AbstractMessageLite) message).newUninitializedMessageException()
                : new UninitializedMessageException())
            .asInvalidProtocolBufferException()
            .setUnfinishedMessage(message);
      }
      return message;
    }
  
}
