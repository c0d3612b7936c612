/* Backend stand-in (stubs/): the services of the workbench and fee management. */
package stub.server;

class WorkServices {

    static void register(StubServer server) {
    }
}
