// Part of the stand-in backend (StubBackend): tasks, turntable, cash packages and withdrawals.
package cn.ixsatro.stub.server;

class TaskRoutes implements StubBackend.Routes {

    @Override
    public void register(StubBackend backend) {
    }
}
