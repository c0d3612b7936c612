/* Backend stand-in (stubs/): the services of the documents tab: declaration and transport status. */
package stub.server;

class DocumentServices {

    static void register(StubServer server) {
    }
}
