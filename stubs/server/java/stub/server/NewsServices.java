/* Backend stand-in (stubs/): the services of news, notices and messages. */
package stub.server;

class NewsServices {

    static void register(StubServer server) {
    }
}
