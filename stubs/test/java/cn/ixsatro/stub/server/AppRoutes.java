// Part of the stand-in backend (StubBackend): register, user info, app and business global info (the start issue).
package cn.ixsatro.stub.server;

class AppRoutes implements StubBackend.Routes {

    @Override
    public void register(StubBackend backend) {
    }
}
