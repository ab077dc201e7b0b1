// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): an account call's result
// and the signed-in user.
package com.bytedance.ttgame.tob.optional.union.api.account;

public class UserInfoResult {
    public int code;
    public String message;
    public Data data;

    public UserInfoResult(int code, String message, Data data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static class Data {
        private final String token;
        private final ExtraData extraData;

        public Data(String token, long userId, String nickname) {
            this.token = token;
            this.extraData = new ExtraData(userId, nickname);
        }

        public String getToken() {
            return token;
        }

        public ExtraData getExtraData() {
            return extraData;
        }
    }

    public static class ExtraData {
        private final long userId;
        private final String nickname;

        ExtraData(long userId, String nickname) {
            this.userId = userId;
            this.nickname = nickname;
        }

        public long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public long getUserType() {
            return 1;
        }
    }
}
