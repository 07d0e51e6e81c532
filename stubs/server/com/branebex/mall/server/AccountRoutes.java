/* Part of the server stand-in (see MallServer): the paths of the settings screens that are not accounts (feedback). */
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
    }
}
