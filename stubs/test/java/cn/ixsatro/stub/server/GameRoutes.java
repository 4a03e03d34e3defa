// Part of the stand-in backend (StubBackend): break-through, racing, offline reward, upgrades and unlocks.
package cn.ixsatro.stub.server;

class GameRoutes implements StubBackend.Routes {

    @Override
    public void register(StubBackend backend) {
    }
}
