package bradalio.com.familysyokudou.utils.request;

/**
 * 请求回调的数据
 */
public class ApiCallbacks {

    /**
     * data: 成功或服务端报错时为响应体 CSON，网络错误时为 null；message: 服务端或网络的错误信息
     */
    public static class ApiResponse {
        private final Object data;
        private final String message;

        public ApiResponse(Object data, String message) {
            this.data = data;
            this.message = message;
        }

        public Object getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }
    }
}
