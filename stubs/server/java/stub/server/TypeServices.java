/* Backend stand-in (stubs/): the services of the categories' air-cargo flow. */
package stub.server;

class TypeServices {

    static void register(StubServer server) {
    }
}
