/* Stand-in for the component registry server: plain HTTP on 127.0.0.1, registrations in memory. */
package com.vmware.vcac.componentregistry;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PUT /services/{id} creates or replaces a registration, GET /services/{id} answers it or 404;
 * GET /endpoints/sso answers the SSO URL and GET /tenants/default the default tenant.
 */
public final class ComponentRegistryStandIn {

   private ComponentRegistryStandIn() {
   }

   public static HttpServer start(int port, String ssoUrl, String defaultTenant) throws IOException {
      Map<String, String> services = new ConcurrentHashMap<>();
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      server.createContext("/", exchange -> {
         String path = exchange.getRequestURI().getPath();
         String answer = null;
         if (path.startsWith("/services/")) {
            String id = path.substring("/services/".length());
            if ("PUT".equals(exchange.getRequestMethod())) {
               services.put(id, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
               System.out.println("Registered " + id + ":\n" + services.get(id));
            }
            answer = services.get(id);
         }
         else if (path.equals("/endpoints/sso")) {
            answer = ssoUrl;
         }
         else if (path.equals("/tenants/default")) {
            answer = defaultTenant;
         }
         byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
         exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
         exchange.getResponseBody().write(body);
         exchange.close();
      });
      server.start();
      return server;
   }

   /**
    * Arguments: port (0 for any free one), SSO URL, default tenant.
    */
   public static void main(String[] args) throws IOException {
      HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
      System.out.println("Component registry stand-in on http://127.0.0.1:" + server.getAddress().getPort());
   }
}
