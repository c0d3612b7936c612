/* Backend stand-in (stubs/): the services of the data subscriptions: declarations, transits, vessels. */
package stub.server;

class DataServices {

    static void register(StubServer server) {
    }
}
