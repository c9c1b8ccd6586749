# A command, then its cooldown in a new proxy run.
set -e
apt-get update -q
apt-get install -yq mariadb-server >/dev/null
service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS kibble; GRANT ALL ON kibble.* TO kibble@localhost IDENTIFIED BY 'kibble'"
mvn -q package dependency:build-classpath -Dmdep.outputFile=target/cp.txt
run() { echo discord | java -cp "$(cat target/cp.txt)" stubs/BungeeProxy.java target p$$ | grep -x "\[Kibble\] $1"; }
run "Join our Discord: .*" && run "Wait [0-9]*s before .*" && echo "1 passed, 0 failed" && exit
echo "0 passed, 1 failed"; exit 1
