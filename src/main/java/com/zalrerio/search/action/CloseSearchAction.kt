/*
 * A search action that carries no data, built with the CONTENT action scope.
 */
package com.zalrerio.search.action

import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction

class CloseSearchAction : SearchAction(ActionScope.CONTENT)
