package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The push endpoint that the served AWS SDK reaches over https (the run setting's tunnel): Cognito
 * identity (*.amazonaws.com with X-Amz-Target AWSCognitoIdentityService.GetId and
 * GetCredentialsForIdentity: an identity and short-lived credentials for the pool) and SNS
 * (sns.*.amazonaws.com, Action=CreatePlatformEndpoint: the endpoint ARN of the platform
 * application for the token, the same for the same token, as SNS answers).
 */
public final class PushEndpointBackend implements Backend {

    @Override
    public Reply handle(Request r) {
        if (!r.host.endsWith(".amazonaws.com") || !"POST".equals(r.method)) {
            return null;
        }
        String target = r.header("X-Amz-Target");
        if (target != null && target.startsWith("AWSCognitoIdentityService.")) {
            return cognito(target.substring(target.indexOf('.') + 1), r);
        }
        // Real SNS requires a valid Signature Version 4 signature and an existing platform
        // application; this stub checks neither and ignores every parameter but the application
        // ARN and token.
        if (r.host.startsWith("sns.") && "CreatePlatformEndpoint".equals(r.param("Action"))) {
            String app = r.param("PlatformApplicationArn", "");
            String arn = app.replaceFirst(":app/", ":endpoint/") + "/" + uuid(app + r.param("Token", ""));
            return Reply.text(200, "text/xml", "<CreatePlatformEndpointResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\">"
                    + "<CreatePlatformEndpointResult><EndpointArn>" + arn + "</EndpointArn></CreatePlatformEndpointResult>"
                    + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></CreatePlatformEndpointResponse>");
        }
        return null;
    }

    private static Reply cognito(String action, Request r) {
        JsonObject reply = new JsonObject();
        switch (action) {
            case "GetId": {
                String pool = r.param("IdentityPoolId", "");
                reply.addProperty("IdentityId", pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID());
                return Reply.json(reply);
            }
            case "GetCredentialsForIdentity": {
                String identity = r.param("IdentityId", "");
                JsonObject credentials = new JsonObject();
                credentials.addProperty("AccessKeyId", "ASIA" + uuid(identity).toString().replace("-", "").substring(0, 16).toUpperCase());
                // Cognito returns working keys for the pool's role; here the secret key and
                // session token are random UUIDs.
                credentials.addProperty("SecretKey", UUID.randomUUID().toString());
                credentials.addProperty("SessionToken", UUID.randomUUID().toString());
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                reply.addProperty("IdentityId", identity);
                reply.add("Credentials", credentials);
                return Reply.json(reply);
            }
            default:
                reply.addProperty("__type", "InvalidParameterException");
                reply.addProperty("message", "unknown action: " + action);
                return Reply.json(400, reply);
        }
    }

    private static UUID uuid(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8));
    }
}
