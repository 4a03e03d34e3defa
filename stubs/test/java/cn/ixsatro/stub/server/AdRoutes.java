// Part of the stand-in backend (StubBackend): the ad server: channel info, flow config, event logs.
package cn.ixsatro.stub.server;

class AdRoutes implements StubBackend.Routes {

    @Override
    public void register(StubBackend backend) {
    }
}
