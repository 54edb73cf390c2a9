/*
 * Keeps app-wide settings as public static fields that any class can read or reassign: the server
 * base address, a token, an app type code, a fixed canteen list in JSON, and an enum that pairs
 * each environment with its host.
 */
package bradalio.com.familysyokudou.utils.api;

public class AppConfig {
    /**
     * Not final, so it can be switched at runtime; it starts equal to the RELEASE_URL host below.
     */
    public static String baseUrl = "https://203.0.113.10:8091";
    public static String token = "";
    public static String appType = "1";

    /**
     * A JSON object whose list holds four canteens, each with a numeric canteenId, a name, and
     * coordinates and distance as strings, plus msgCode 0.
     */
    public static String canteenListJson = "{\n" +
            "\t\"list\": [{\n" +
            "\t\t\"canteenLat\": \"28.2380894828688\",\n" +
            "\t\t\"canteenId\": 1,\n" +
            "\t\t\"canteenName\": \"示例门店一\",\n" +
            "\t\t\"distance\": \"21\",\n" +
            "\t\t\"canteenLng\": \"113.011965627447\"\n" +
            "\t}, {\n" +
            "\t\t\"canteenLat\": \"28.135068\",\n" +
            "\t\t\"canteenId\": 2,\n" +
            "\t\t\"canteenName\": \"示例门店二\",\n" +
            "\t\t\"distance\": \"21\",\n" +
            "\t\t\"canteenLng\": \"113.002253\"\n" +
            "\t}, {\n" +
            "\t\t\"canteenLat\": \"28.093003\",\n" +
            "\t\t\"canteenId\": 3,\n" +
            "\t\t\"canteenName\": \"示例门店三\",\n" +
            "\t\t\"distance\": \"21\",\n" +
            "\t\t\"canteenLng\": \"112.975446\"\n" +
            "\t}, {\n" +
            "\t\t\"canteenLat\": \"28.225614\",\n" +
            "\t\t\"canteenId\": 4,\n" +
            "\t\t\"canteenName\": \"示例门店四\",\n" +
            "\t\t\"distance\": \"21\",\n" +
            "\t\t\"canteenLng\": \"112.880197\"\n" +
            "\t}],\n" +
            "\t\"msgCode\": 0\n" +
            "}";

    /**
     * Each constant stores its host in the constructor and returns it from getHost(); nothing in
     * this class copies it into baseUrl.
     */
    public enum Environment {
        LOCAL_URL("http://192.168.3.190:8091"),//本地环境
        RELEASE_URL("https://203.0.113.10:8091");//发布环境

        public String getHost() {
            return host;
        }

        private String host;

        Environment(String host) {
            this.host = host;
        }
    }
}
