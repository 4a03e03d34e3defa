package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * One shared request bean serves many calls, and each call fills only the fields it uses. Boxed
 * Integers stay null when unset, which keeps them distinct from 0.
 */
public class ParamDataDto extends BaseModel{
    public Integer mark;//任务执行标记	1.安装完成,  2.打开APP
    public String content;//问卷反馈内容
    public String categoryId;//问卷分类id
    public Integer level;//问题星级
    public String clientIp;//用户ip
    public String exchangeCode;//兑换码
    public String rewardId;//礼包编号
    public Integer type;//登录{0 第三方   1.手机号}
    public Integer thirdPlatId;//第三方编号
    public Integer gameCoin;//游戏币数量
    public String smsCode;//验证码
    public String nickname;//昵称
    public String phoneNum;//联系电话
    public String inviteCode;//邀请码
    public String debrisJoinId;//余额转换投入编号	余额转换投入记录编号
    public String withdrawConfigId;//提现配置id
    public String posyInfoId;//嗨学投入活动编号
    /**
     * amount, money and availableBalance are strings, so no numeric rounding happens in this bean.
     */
    public String amount;//提现金额
    public String name;//支付宝实名
    public String accountName;//提现账户
    public String taskId;//任务编号
    public Integer taskType;//任务类型	1系统任务；2嗨学任务
    public String key;//APP传的key
    public String accessWay;//接入方式	1：SDK接入；2：跳转
    public Integer entryTime;//安装匹配时设定的时间  12：12小时，24：24小时，48：48小时
    public String code;//游戏侧充值编码
    public String language;//用户语言
    public String searchKeywordId;//搜索词id
    public String qq;//联系QQ
    public String flashToken;//flash_token
    public Integer signType;//签到类型
    public Integer signDay;//签到天数
    public String shareSource;//分享来源id
    public String exchangeId;//兑换项目编号
    public Integer getWay;//签到领取方式
    public String searchKeyword;//搜索词关键词
    public String  macAddress;//MAC_ADDRESS
    public String  taskCompleteId;//任务完成记录编号	任务完成记录编号
    public String  debrisCollectionId;//碎片收集id
    public String  activeId;//活动id
    public String  balanceJson;//余额转化碎片json
    public Integer map;//地图id
    public Integer closeNumber;//关闭的视频广告数量
    public Integer consumeGameCoin;//抽奖消耗游戏币
    public String  phoneType;//手机型号字符串
    public Integer posyType;//传给第三方参数，直传
    public String money;//消耗嗨学
    public String  joinCollectionId;//参与收集记录id
    public Integer gameCoinNum;//每次对话产生的金币数量
    public String availableBalance;//可用嗨学键,根据接口说明
    public String  detail;//兑换项目详情
    public String  activeCompleteId;//任务编号
    public Integer advertNum;
    public Integer drawType;
    public Integer flowId;
    public String goodsId;
    public String msg;
    public Integer optType;
    public String remark;
    public Integer status;
    public String telephone;

    /**翻牌接口字段*/
    public Integer isDirectBind;//0：进入抽奖；1：直接绑定抽奖码
    public Integer result;//返回0：翻牌失败1：翻牌成功且命中答案
    public Integer prizeLogId;//翻牌获得奖品记录id
    public String  skinName;//皮肤的名称
    public Integer skinId;//皮肤礼包的ID
    public Integer skinType;//皮肤礼包的类型

}
