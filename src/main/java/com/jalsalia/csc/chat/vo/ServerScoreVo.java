package com.jalsalia.csc.chat.vo;

/**
 * 服务器测速结果: a chat server address and the time its connect took; a queue of these yields the
 * fastest first.
 */
public class ServerScoreVo implements Comparable<ServerScoreVo> {
    private String host;
    private int port;
    /** 连接耗时(毫秒) */
    private long score;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    @Override
    public int compareTo(ServerScoreVo o) {
        return score < o.score ? -1 : (score == o.score ? 0 : 1);
    }
}
