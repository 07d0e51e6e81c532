/* Part of the server stand-in (see MallServer): the paths of the settings screens that are not accounts (feedback), and picture uploads. */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.ok;

import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.server.Store.Refused;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(MallServer server) {
        final Store s = server.store;

        // BaseBean: a user's feedback (content, channel, version); a guest may send it too.
        server.route("/v2.3/feedback", r -> {
            String id = s.sessions.get(r.token());
            if (id == null) {
                throw new Refused(ErrorCode.INVALID_TOKEN);
            }
            String content = r.param("content").trim();
            if (content.isEmpty()) {
                throw new Refused(ErrorCode.INVALID_PARAM, "请输入反馈内容");
            }
            Map<String, String> feedback = new LinkedHashMap<>();
            feedback.put("user_id", id);
            feedback.put("content", content);
            feedback.put("channel", r.param("channel"));
            feedback.put("version", r.param("version"));
            s.feedback.add(feedback);
            return ok(map("msg", "感谢您的反馈"));
        });

        // The cloud storage stand-in (stubs/java/com/qiniu) posts pictures here: token, key, file.
        // Answers as the storage does: the key the file is kept under and its content's hash.
        server.route("/qiniu/upload", r -> {
            if (r.param("token").isEmpty() || r.param("file.size").isEmpty()) {
                throw new Refused(ErrorCode.INVALID_PARAM, "token and file are required");
            }
            String key = r.param("key").isEmpty() ? "upload/" + s.id() : r.param("key");
            return map("key", key, "hash", Store.md5(key + r.param("file.size")));
        });
    }
}
